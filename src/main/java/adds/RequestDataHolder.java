/*
 * Holds the state of a property search in static fields shared by the whole program, together with
 * fixed lookup tables that turn chosen indices into Russian display labels and into Latin request
 * slugs. Most selections are an int index into a pair of parallel arrays, often with a flag beside
 * it. rajon_string() and rajon_string_eng() derive the district lists from region_id, and
 * moneyString() turns the price and currency indices into one label. resetData() and
 * resetAllData() restore the filter defaults; the second also clears the operation type and
 * settle_id_to_send. The only per-instance state is myList, whose reference is read and replaced
 * under the object's lock.
 */
package adds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Nearly every field is static, so every caller and every instance reads and writes the same
 * values; a change made for one screen stays visible everywhere until it is overwritten or reset.
 * Only myList belongs to an instance.
 */
public class RequestDataHolder {

    /**
     * Created once at class load; neither reset method clears or replaces it, so its contents
     * persist across filter resets.
     */
    public static List<Integer> myListID = new ArrayList<>();
    public static int addId = 0;
    /**
     * Both reset methods set this back to false.
     */
    public static boolean onlyMSqur = false;

    public static int addType = 0;
    /**
     * Neither reset method touches photo_buffer_big, photo_iterator or photo_buffer, so they keep
     * their contents and position when the search filters are reset.
     */
    public static ArrayList<String> photo_buffer_big = new ArrayList<String>();
    public static int photo_iterator = 0;
    /**
     * Indexes region and region_eng and also drives the district lists: changing it changes what
     * rajon_string() and rajon_string_eng() return on their next call.
     */
    public static int region_id = 0;
    /**
     * These flags are Boolean wrappers that start at false; if one is ever set to null, using it
     * in a condition throws NullPointerException when it is unboxed.
     */
    public static Boolean region_flag = false;
    public static Boolean rajon_flag = false;
    public static int rajon_id = 0;
    /**
     * Starts as an empty string rather than null and is set back to "" by both reset methods,
     * together with streetStrFlag.
     */
    public static String street = "";
    public static Boolean streetStrFlag = false;

    /**
     * settle_id and settle_flag are not touched by either reset method; only the separate
     * settle_id_to_send is zeroed, and only by resetAllData().
     */
    public static int settle_id = 0;
    public static boolean settle_flag = false;

    /**
     * request_id and request_id_flag keep their values through both reset methods.
     */
    public static int request_id = 0;
    public static Boolean request_id_flag = false;

    /**
     * 0 - Продажа
     * 1 - Аренда
     */
    public static int operation_type_id = 0;
    /**
     * Indexed by operation_type_id. resetData() leaves operation_type_id as it is, and only
     * resetAllData() returns it to 0, "Продажа".
     */
    public static String[] operation_type = {"Продажа", "Аренда"};
    /**
     * No initializer, so this stays null until some code assigns an array.
     */
    public static String[] photo_buffer;

    /**
     * realty_type and realty_type_rqst each have four entries in the same order, so one index
     * picks a label and its slug together; for example index 3 gives "Коммерческая" and "komm".
     * final fixes the array reference but not its elements.
     */
    public static final String realty_type[] = {"Жилая","Загородная","Зарубежная","Коммерческая"};
    public static final String realty_type_rqst[] = {"zhilaya","zagorod","zarubezh","komm"};

    /**
     * Both reset methods set this back to 0, which selects "Жилая" and "zhilaya".
     */
    public static int realty_type_id = 0;

    /**
     * 0 - Все, далее суммы по возрастанию
     */
    public static final String[] money = fillPrices();

    /**
     * Indexed with valuta_id - 1, not valuta_id; its order matches the Valuta enum.
     */
    public static final String[] valuta_name = {"USD", "UAH", "EUR", "GBP"};
    /**
     * Both are indices into money, valid from 0 to 143; 0 means that side of the range is open.
     */
    public static int money_min_id = 0;
    public static int money_max_id = 0;
    /**
     * This index is 1-based: 1 gives "USD" and 4 gives "GBP". Both resets restore 1, not 0,
     * because moneyString() reads valuta_name[valuta_id - 1] whenever a price bound is set, and 0
     * would make that index -1 and throw ArrayIndexOutOfBoundsException.
     */
    public static int valuta_id = 1;

    /**
     * Labels and slugs are parallel with four entries each; for example index 2 gives "Квартира в
     * новостройках" and "novostroy".
     */
    public static String[] object_zhilaja = { "Квартира", "Комната", "Квартира в новостройках",
            "Гаражи и стоянки"};
    public static String[] object_zhilaja_eng = {"kvartira", "komnata", "novostroy",
            "garazh"};

    /**
     * Parallel with object_zagorod_eng, four entries each; index 0 gives "Дома. Дачи" and "dom".
     */
    public static String[] object_zagorod = { "Дома. Дачи", "Коттеджи",
            "Земельные участки", "Прочие варианты"};
    public static String[] object_zagorod_eng = {"dom", "kottedzh", "uchastok", "prochee"};

    /**
     * object_komm, object_komm_eng and object_komm_shrt each hold seven entries in the same order,
     * so one index gives a full label, a slug and a short label; index 1, for example, yields the
     * long business label, "biznes" and "Действующий бизнес".
     */
    public static String[] object_komm = { "Земельные участки",
            "Действующий бизнес: Гостиницы. Санатории. Базы отдыха",
            "Офисы. Офисные помещения", "Склады. Логистические комплексы",
            "Здания. Производственные помещения",
            "Торговые площади. Магазины. Рестораны", "Прочие варианты"};
    public static String[] object_komm_eng = {"uchastok", "biznes", "ofis",
            "sklad", "zdanie", "magazin", "prochee"};
    /**
     * Shorter forms of the object_komm labels at the same positions, such as "Склады. Логист.
     * компл." for index 3.
     */
    public static String[] object_komm_shrt = {"Земельные участки", "Действующий бизнес",
            "Офисные помещения", "Склады. Логист. компл.", "Здания. Произв. пом.",
            "Магазины. Рестораны", "Прочие варианты"};

    /**
     * Parallel with object_zarubezh_eng, three entries each; index 2 gives "Земля (только
     * продажа)" and "zemlya".
     */
    public static String[] object_zarubezh = {"Жилая", "Коммерческая",
            "Земля (только продажа)"};
    public static String[] object_zarubezh_eng =  { "zhilaya", "komm", "zemlya"};

    /**
     * Each realty type has its own object index, so switching types does not clear the others;
     * both reset methods zero all four and object_flag.
     */
    public static int object_zhilaja_id = 0;
    public static int object_zagorod_id = 0;
    public static int object_komm_id = 0;
    public static int object_zarubezh_id = 0;
    public static Boolean object_flag = false;

    /**
     * Six entries; index 0 "все" puts no limit on rooms and index 5 is the open-ended "5 и более
     * комнат".
     */
    public static String[] rooms = { "все", "1 комн.", "2 комн.", "3 комн.",
            "4 комн.", "5 и более комнат"};
    /**
     * 0 - Все
     */
    public static int rooms_id = 0;
    /**
     * Both reset methods return rooms_id to 0 and this flag to false.
     */
    public static Boolean rooms_flag = false;

    /**
     * country and country_eng both have 67 entries in the same order, so country_id picks a label
     * and its slug together: index 0 "все" pairs with "", and index 48 "США" pairs with "usa".
     */
    public static String[] country = { "все", "Австралия", "Австрия",
            "Албания", "Андорра", "Белиз", "Белоруссия", "Бельгия", "Болгария",
            "Бразилия", "Великобритания", "Венгрия", "Венесуэла", "Германия",
            "Греция", "Доминиканская Республика", "Египет", "Израиль", "Индия",
            "Индонезия", "Ирландия", "Испания", "Италия", "Кабо-Верде",
            "Казахстан", "Канада", "Карибские о-ва", "Кипр", "Коста-Рика",
            "Латвия", "Литва", "Мадагаскар", "Малайзия", "Мальта", "Марокко",
            "Мексика", "Монако", "Нидерланды", "Норвегия", "ОАЭ", "Панама",
            "Польша", "Португалия", "Румыния", "Сейшельские о-ва", "Сингапур",
            "Словакия", "Словения", "США", "Таиланд", "Турция", "Узбекистан",
            "Россия", "Филиппины", "Финляндия", "Франция", "Хорватия",
            "Черногория", "Чехия", "Швейцария", "Швеция", "Эстония",
            "Маврикий", "Молдова", "Уругвай", "Шри-Ланка", "Грузия"};
    public static String[] country_eng = {"", "australia", "austria", "albania",
            "andorra", "belize", "belorussia", "belgium", "bulgaria", "brazil",
            "great-britain ", "hungary", "venezuela", "germany", "greece ",
            "dominican-rerublic ", "egypt", "israel", "india", "indonesia",
            "ireland", "spain", "italy", "cape-verde", "kazakhstan", "canada",
            "caribbean-islands ", "cyprus", "costa-rica", "latvia", "litva",
            "madagascar", "malaysia", "malta", "morocco", "mexico", "monako ",
            "netherlands", "norway", "united-arab-emirates", "panama",
            "poland", "portugal", "roumania", "seychelles", "singapoure",
            "slovakia", "slovenia", "usa", "thailand", "turkey ", "uzbekistan",
            "russia", "philippines", "finland", "france", "croatia ",
            "montenegro", "czech", "switzerland", "sweden", "estonia",
            "mauritius ", "moldova", "uruguay", "sri-lanka", "georgia"};

    /**
     * 0 - Все страны
     */
    public static int country_id = 0;
    /**
     * Both reset methods set country_id to 0 and this flag to false.
     */
    public static Boolean country_flag = false;

    /**
     * There are 26 entries, so region_id runs 0..25, which rajon_string() maps to switch case 0
     * (all regions) and cases 2..26.
     */
    public static String[] region = { "все", "Киевская", "Одесская",
            "Днепропетровская", "Донецкая", "Житомирская", "Закарпатская",
            "Запорожская", "Ивано-Франковская", "Винницкая",
            "Кировоградская", "Луганская", "Львовская", "Николаевская",
            "Волынская", "Полтавская", "Республика Крым", "Ровенская",
            "Сумская", "Тернопольская", "Харьковская", "Херсонская",
            "Хмельницкая", "Черкасская", "Черниговская", "Черновицкая"};
    /**
     * Parallel with region: index 0 is "" for "все", and index 16 "Республика Крым" pairs with
     * "ar-krym".
     */
    public static String[] region_eng = {"", "kievskaya", "odesskaya", "dnepropetrovskaya",
            "doneckaya", "zhitomirskaya", "zakarpatskaya", "zaporozhskaya",
            "ivano-frankovskaya", "vinnickaya", "kirovogradskaya",
            "luganskaya", "lvovskaya", "nikolaevskaya", "volynskaya",
            "poltavskaya", "ar-krym", "rovenskaya", "sumskaya", "ternopolskaya",
            "xarkovskaya", "xersonskaya", "xmelnickaya", "cherkasskaya",
            "chernigovskaya", "chernovickaya"};

    // Districts are looked up by region_id + 1; all regions (0) by case 0
    public static String[] rajon_string() {
        String[] rajon_str;
        // region_id itself is only read; the shifted value lives in the local s and goes no
        // further than the switch.
        int s = region_id;
        if(region_id != 0)
            s = region_id+1;
        // The switch adds 1 to a region_id other than 0, so region_id 0 (and -1) lands in case 0
        // and region_id 25 (the last region) in case 26. Any id below -1 or above 25 falls to
        // default, which returns a single placeholder entry instead of throwing.
        switch (s) {
            case 0:
                rajon_str = new String[] {"все"};
                break;
            case 1:
                rajon_str = new String[] { "все", "Голосеевский", "Дарницкий", "Деснянский",
                        "Днепровский", "Оболонский", "Печерский", "Подольский",
                        "Святошинский", "Соломенский", "Шевченковский"
                };
                break;
            // Example: region_id 1, "Киевская", becomes s = 2 and selects this list.
            case 2:
                rajon_str = new String[] { "все", "Барышевка", "Белая Церковь",
                        "Богуслав", "Борисполь", "Бородянка", "Бровары", "Васильков",
                        "Володарка", "Вышгород", "Згуровка", "Иванков", "Кагарлык",
                        "Киев", "Макаров", "Мироновка", "Обухов",
                        "Переяслав-Хмельницкий", "Полесское", "Ракитное", "Сквирa",
                        "Славутич", "Ставище", "Тараща",
                        "Тетиев",
                        "Фастов",
                        "Яготин",
                        "Киево-Святошинский"
                };
                break;
            // Example: region_id 2, "Одесская", becomes s = 3, and index 20 of this list is
            // "Одесса".
            case 3:
                rajon_str = new String[] { "все", "Ананьев", "Арциз", "Балта",
                        "Белгород-Днестровский", "Беляевка", "Березовка", "Болград",
                        "Великая Михайловка", "Ивановка", "Измаил", "Ильичевск",
                        "Килия", "Кодыма", "Коминтерновское", "Котовск",
                        "Красные Окны", "Любашевка", "Николаевка", "Овидиополь",
                        "Одесса", "Рени", "Раздельная", "Саврань", "Сарата",
                        "Тарутино", "Татарбунари", "Фрунзовка", "Ширяево"
                };
                break;
            case 4:
                rajon_str = new String[]{"все", "Апостоловo", "Васильковка", "Верхнеднепровск", "Вольногорск",
                        "Днепродзержинск", "Днепропетровск", "Желтые Воды", "Кривой Рог", "Кринички",
                        "Магдалиновка", "Марганец", "Межевая", "Никополь", "Новомосковск", "Орджоникидзе",
                        "Павлоград", "Першотравенск", "Петриковка", "Петропавловка", "Покровское", "Пятихатки",
                        "Синельниково", "Соленое","Софиевка", "Терновка","Томаковка", "Царичанка", "Широкое", "Юрьевка"
                };
                break;
            case 5:
                rajon_str = new String[]{"все", "Авдеевка", "Александровка", "Амвросиевка", "Артемовск",
                        "Великая Новоселка", "Волноваха", "Володарское", "Горловка", "Дебальцево",
                        "Дзержинск", "Доброполье", "Донецк", "Дружковка", "Енакиево", "Кировское",
                        "Константиновка", "Краматорск", "Красноармейск", "Красный Лиман", "Макеевка",
                        "Мангуш", "Мариуполь", "Марьинка", "Новоазовск", "Селидово", "Славянск",
                        "Снежное", "Старобешево", "Тельманово", "Торез", "Харцызск", "Шахтарск",
                        "Ясиноватая"
                };
                break;
            case 6:
                rajon_str = new String[]{"все", "Андрушевка", "Барановка", "Бердичев", "Брусилов",
                        "Володарск-Волынский", "Романов (Дзержинск)", "Емильчино","Житомир", "Коростень",
                        "Коростышев","Лугины", "Любар", "Малин", "Народичи", "Новоград-Волынский", "Овруч",
                        "Олевск", "Попольня", "Радомышль", "Романов", "Ружин",
                        "Червоноармейск", "Черняхов", "Чуднов"
                };
                break;
            case 7:
                rajon_str = new String[]{"все", "Берегово", "Великий Березный", "Виноградов", "Воловец",
                        "Иршавa", "Межгорье", "Мукачево", "Перечин", "Рахов", "Свалява", "Тячев",
                        "Ужгород", "Хуст", "Чоп"};
                break;
            case 8:
                rajon_str = new String[]{"все", "Акимовка", "Бердянск", "Васильевка",
                        "Великая Белозерка", "Веселоe", "Вольнянск", "Гуляйполe",
                        "Запорожье", "Каменка-Днепровская", "Куйбышево", "Мелитополь",
                        "Михайловка", "Новониколаевка", "Орехов", "Пологи",
                        "Приазовское", "Приморск", "Розовка", "Токмак",
                        "Черниговка", "Энергодар"
                };
                break;
            case 9:
                rajon_str = new String[]{"все", "Богородчаны", "Болехов", "Верховина", "Галич",
                        "Городенка", "Долина", "Ивано-Франковск", "Калуш", "Коломыя", "Косов",
                        "Надворная","Рогатин", "Рожнятов", "Снятин", "Тлумач", "Тысменица",
                        "Яремча"
                };
                break;
            case 10:
                rajon_str = new String[]{"все", "Бар", "Бершадь","Винница","Гайсин", "Жмеринка", "Ильинцы",
                        "Калиновка", "Козятин","Крыжополь", "Липовец", "Литин", "Могилев-Подольский",
                        "Мурованые Куриловцы", "Немиров", "Оратов", "Песчанка", "Погребище",
                        "Теплик","Томашполь", "Тростянец", "Тульчин", "Тывров", "Хмельник",
                        "Черновцы", "Чечельник", "Шаргород", "Ямполь"
                };
                break;
            case 11:
                rajon_str = new String[]{"все", "Ольшанка","Александрия", "Александровка", "Бобринец", "Гайворон",
                        "Голованевск","Добровеличковка", "Долинская", "Знаменка", "Кировоград",
                        "Компанеевка", "Малая Виска", "Новгородкa", "Новоархангельск",
                        "Новомиргород", "Новоукраинка", "Онуфриевка", "Петрово","Светловодск",
                        "Ульяновка", "Устиновка"
                };
                break;
            case 12:
                rajon_str = new String[]{"все", "Алчевск", "Антрацит", "Беловодск", "Белокуракинo",
                        "Брянка", "Кировск", "Краснодон", "Красный Луч", "Кременная", "Лисичанск",
                        "Луганск", "Лутугино", "Марковка","Меловое", "Новоайдар", "Новопсков",
                        "Первомайск", "Перевальск", "Попасная", "Ровеньки",
                        "Рубежное", "Сватовo", "Свердловск", "Северодонецк",
                        "Славяносербск", "Станично-Луганское", "Старобельск",
                        "Стаханов","Троицкое"
                };
                break;
            case 13:
                rajon_str = new String[]{"все", "Борислав", "Броды", "Буск", "Городок", "Дрогобыч",
                        "Жидачов", "Жовква", "Золочев", "Каменка-Бугская", "Львов","Мостиска",
                        "Николаев", "Перемышляны", "Пустомыты", "Радехов", "Самбор", "Сколе",
                        "Сокаль", "Старый Самбор", "Стрый", "Трускавец", "Турка", "Червоноград",
                        "Яворов"
                };
                break;
            case 14:
                rajon_str = new String[]{"все", "Арбузинка", "Баштанка", "Березанка", "Березнеговатое",
                        "Братское", "Веселиново", "Вознесенск", "Врадиевка", "Доманевка",
                        "Еланец", "Жовтневый район", "Казанка","Кривое Озеро", "Николаев",
                        "Новая Одесса", "Новый Буг", "Очаков", "Первомайск", "Снигиревка",
                        "Южноукраинск"
                };
                break;
            case 15:
                rajon_str = new String[]{"все", "Владимир-Волынский", "Горохов", "Иваничи", "Камень-Каширский",
                        "Киверцы", "Ковель", "Локачи", "Луцк", "Любешов", "Любомль", "Маневичи",
                        "Нововолынск", "Ратно", "Рожище", "Старая Выжевка", "Турийск","Шацк"
                };
                break;
            case 16:
                rajon_str = new String[]{"все", "Великая Багачка", "Гадяч", "Глобино", "Гребенка",
                        "Диканька", "Зеньков", "Карловка", "Кобеляки", "Козельщина", "Комсомольск",
                        "Котельва", "Кременчуг", "Лохвица", "Лубны", "Машевка", "Миргород",
                        "Новые Санжары", "Оржица", "Пирятин", "Полтава", "Решетиловка",
                        "Семеновка", "Хорол", "Чернухи", "Чутово", "Шишаки"
                };
                break;
            case 17:
                // Reached with region_id 16, "Республика Крым", shifted by one to 17.
                rajon_str = new String[]{"все", "Алушта", "Бахчисарай", "Белогорск", "Джанкой",
                        "Евпатория", "Керчь", "Кировское", "Красногвардейское", "Красноперекопск",
                        "Ленино", "Нижнегорский", "Первомайское", "Раздольное",
                        "Саки", "Севастополь","Симферополь", "Советский", "Судак","Феодосия", "Черноморское", "Ялта"
                };
                break;
            case 18:
                rajon_str = new String[]{"все", "Березно", "Владимирец", "Гоща", "Демидовка", "Дубно",
                        "Дубровица", "Заречное", "Здолбунов", "Корец", "Костополь",
                        "Кузнецовск", "Млынов", "Острог", "Радивилов",
                        "Ровно", "Рокитное", "Сарны"
                };
                break;
            case 19:
                rajon_str = new String[]{"все", "Ахтырка", "Белополье", "Бурынь", "Великая Писаревка",
                        "Глухов", "Конотоп", "Краснополье", "Кролевец", "Лебедин", "Липовая Долина",
                        "Недригайлов", "Путивль", "Ромны", "Середина-Буда", "Сумы", "Тростянец",
                        "Шостка", "Ямполь"
                };
                break;
            case 20:
                rajon_str = new String[] { "все", "Бережаны", "Борщев", "Бучач", "Гусятин",
                        "Залещики", "Збараж", "Зборов", "Козова", "Кременец",
                        "Лановцы", "Монастыриска", "Подволочинск", "Подгайцы",
                        "Теребовля", "Тернополь", "Чертков", "Шумское" };
                break;
            case 21:
                rajon_str = new String[]{"все", "Балаклея", "Барвенково", "Близнюки", "Богодухов",
                        "Боровая", "Валки", "Великий Бурлук", "Волчанск", "Двуреченское", "Дергачи",
                        "Зачепиловка", "Змиев", "Золочев", "Изюм", "Кегичевка", "Коломак",
                        "Красноград", "Краснокутск", "Купянск", "Лозовая", "Новая Водолага",
                        "Первомайский", "Печенеги", "Сахновщина", "Харьков", "Чугуев",
                        "Шевченково"
                };
                break;
            case 22:
                rajon_str = new String[]{"все", "Белозерка", "Берислав", "Великая Александровка",
                        "Великая Лепетиха", "Верхний Рогачик", "Высокополье", "Геническ",
                        "Голая Пристань", "Горностаевка", "Ивановка", "Каланчак", "Каховка",
                        "Нижние Серогозы", "Новая Каховка", "Нововоронцовка", "Новотроицкое",
                        "Скадовск", "Херсон", "Цюрупинск", "Чаплинка"
                };
                break;
            case 23:
                rajon_str = new String[]{"все", "Белогорье", "Виньковцы", "Волочинск", "Городок",
                        "Деражня", "Дунаевцы", "Изяслав", "Каменец-Подольский", "Красилов",
                        "Летичев", "Нетишин", "Новая Ушица", "Полонное", "Славута",
                        "Старая Синява", "Староконстантинов", "Теофиполь", "Хмельницкий",
                        "Чемеровцы", "Шепетовка", "Ярмолинцы"
                };
                break;
            case 24:
                rajon_str = new String[]{"все", "Городище", "Драбов", "Жашков", "Звенигородка",
                        "Золотоноша", "Каменка", "Канев", "Катеринополь", "Корсунь-Шевченковский",
                        "Лысянка", "Маньковка", "Монастырище", "Смела", "Тальное",
                        "Умань", "Христиновка", "Черкассы", "Чернобай", "Чигирин",
                        "Шпола"
                };
                break;
            case 25:
                rajon_str = new String[]{"все", "Бахмач", "Бобровица", "Борзна", "Варва",
                        "Городня", "Ичня", "Козелец", "Короп", "Корюковка",
                        "Куликовка", "Мена", "Нежин", "Новгород-Северский",
                        "Носовка", "Прилуки", "Репки", "Семеновка",
                        "Сосница", "Сребное", "Талалаевка", "Чернигов", "Щорс"
                };
                break;
            case 26:
                rajon_str = new String[]{"все", "Вижница", "Герца", "Глубокая", "Заставна", "Кельменцы",
                        "Кицмань", "Новоселица", "Путила", "Сокиряны", "Сторожинец", "Хотин",
                        "Черновцы"
                };
                break;
            default:
                rajon_str = new String[]{"Не выбран регион"};
                break;
        }
        // Each call builds a new array, so a caller may change the result without affecting later
        // calls. Every case except default starts with "все" at index 0.
        return rajon_str;
    }

    /**
     * Returns Latin slugs in the same order as rajon_string() for the current region_id, with ""
     * at index 0 where that method has "все". For example, with region_id 2 index 20 is "Одесса"
     * there and "odessa" here.
     */
    public static String[] rajon_string_eng(){
        String[] rajon_str_eng;
        // This uses the same mapping as rajon_string(), so the same region_id selects the
        // matching pair of lists. An id outside -1..25 yields {""} rather than throwing.
        switch (region_id == 0 ? 0 : region_id + 1) {
            case 0:
                rajon_str_eng = new String[] {""};
                break;
            case 1:
                rajon_str_eng = new String[] {"", "goloseevskij", "darnickij", "desnyanskij",
                        "dneprovskij", "obolonskij", "pecherskij", "podolskij",
                        "svyatoshinskij", "solomenskij", "shevchenkovskij"};
                break;
            case 2:
                rajon_str_eng = new String[] {"", "baryshevka", "belaya-cerkov", "boguslav",
                        "borispol", "borodyanka", "brovary", "vasilkov", "volodarka",
                        "vyshgorod", "zgurovka", "ivankov", "kagarlyk", "kiev", "makarov",
                        "mironovka", "obuxov", "pereyaslav-xmelnickij", "polesskoe",
                        "rakitnoe", "skvira", "slavutich", "stavishhe", "tarashha", "tetiev",
                        "fastov", "yagotin", "kievo-svyatoshinskij"};
                break;
            case 3:
                rajon_str_eng = new String[] {"", "ananev", "arciz", "balta",
                        "belgorod-dnestrovskij", "belyaevka", "berezovka", "bolgrad",
                        "velikaya-mixajlovka", "ivanovka", "izmail", "ilichevsk", "kiliya",
                        "kodyma", "kominternovskoe", "kotovsk", "krasnye-okny",
                        "lyubashevka", "nikolaevka", "ovidiopol", "odessa", "reni",
                        "razdelnaya", "savran", "sarata", "tarutino", "tatarbunari",
                        "frunzovka", "shiryaevo"};
                break;
            case 4:
                rajon_str_eng = new String[]{"", "apostolovo", "vasilkovka", "verxnedneprovsk", "volnogorsk",
                        "dneprodzerzhinsk", "dnepropetrovsk", "zheltye-vody", "krivoj-rog",
                        "krinichki", "magdalinovka", "marganec", "mezhevaya", "nikopol",
                        "novomoskovsk", "ordzhonikidze", "pavlograd", "pershotravensk",
                        "petrikovka", "petropavlovka", "pokrovskoe", "pyatixatki", "sinelnikovo",
                        "solenoe", "sofievka", "ternovka", "tomakovka", "carichanka",
                        "shirokoe", "yurevka"};
                break;
            case 5:
                rajon_str_eng = new String[]{"", "avdeevka", "aleksandrovka", "amvrosievka", "artemovsk",
                        "velikaya-novoselka", "volnovaxa", "volodarskoe", "gorlovka", "debalcevo",
                        "dzerzhinsk", "dobropole", "doneck", "druzhkovka", "enakievo", "kirovskoe",
                        "konstantinovka", "kramatorsk", "krasnoarmejsk", "krasnyj-liman", "makeevka",
                        "mangush", "mariupol", "marinka", "novoazovsk", "selidovo", "slavyansk",
                        "snezhnoe", "starobeshevo", "telmanovo", "torez", "xarcyzsk", "shaxtarsk",
                        "yasinovataya"};
                break;
            case 6:
                rajon_str_eng = new String[]{"", "andrushevka", "baranovka", "berdichev", "brusilov",
                        "volodarsk-volynskij", "romanov", "emilchino", "zhitomir", "korosten",
                        "korostyshev","luginy", "lyubar", "malin", "narodichi", "novograd-volynskij", "ovruch",
                        "olevsk", "popolnya", "radomyshl", "romanov", "ruzhin", "chervonoarmejsk",
                        "chernyaxov", "chudnov"
                };
                break;
            case 7:
                rajon_str_eng = new String[]{"", "beregovo", "velikij-bereznyj", "vinogradov", "volovec",
                        "irshava", "mezhgore","mukachevo", "perechin", "raxov", "svalyava", "tyachev",
                        "uzhgorod", "xust", "chop"};
                break;
            case 8:
                rajon_str_eng = new String[]{"", "akimovka", "berdyansk", "vasilevka","velikaya-belozerka",
                        "veseloe", "volnyansk", "gulyajpole", "zaporozhe", "kamenka-dneprovskaya",
                        "kujbyshevo", "melitopol", "mixajlovka", "novonikolaevka", "orexov",
                        "pologi", "priazovskoe", "primorsk", "rozovka", "tokmak",
                        "chernigovka", "energodar"};
                break;
            case 9:
                rajon_str_eng = new String[]{"", "bogorodchany", "bolexov", "verxovina", "galich",
                        "gorodenka", "dolina", "ivano-frankovsk", "kalush", "kolomyya", "kosov",
                        "nadvornaya","rogatin", "rozhnyatov", "snyatin", "tlumach", "tysmenica",
                        "yaremcha"};
                break;
            case 10:
                rajon_str_eng = new String[]{"", "bar", "bershad", "vinnica", "gajsin", "zhmerinka", "ilincy",
                        "kalinovka", "kozyatin","kryzhopol", "lipovec", "litin", "mogilev-podolskij",
                        "murovanye-kurilovcy", "nemirov", "oratov", "peschanka", "pogrebishhe",
                        "teplik","tomashpol", "trostyanec", "tulchin", "tyvrov", "xmelnik",
                        "chernovcy", "chechelnik", "shargorod", "yampol"
                };
                break;
            case 11:
                rajon_str_eng = new String[]{"", "olshanka", "aleksandriya", "aleksandrovka", "bobrinec", "gajvoron",
                        "golovanevsk","dobrovelichkovka", "dolinskaya", "znamenka", "kirovograd",
                        "kompaneevka", "malaya-viska", "novgorodka", "novoarxangelsk",
                        "novomirgorod", "novoukrainka", "onufrievka", "petrovo", "svetlovodsk",
                        "ulyanovka", "ustinovka"
                };
                break;
            case 12:
                rajon_str_eng = new String[]{"", "alchevsk", "antracit", "belovodsk", "belokurakino",
                        "bryanka", "kirovsk", "krasnodon", "krasnyj-luch", "kremennaya",
                        "lisichansk", "lugansk", "lutugino", "markovka","melovoe", "novoajdar",
                        "novopskov", "pervomajsk", "perevalsk", "popasnaya", "rovenki",
                        "rubezhnoe", "svatovo", "sverdlovsk", "severodoneck",
                        "slavyanoserbsk", "stanichno-luganskoe", "starobelsk",
                        "staxanov","troickoe"
                };
                break;
            case 13:
                rajon_str_eng = new String[]{"", "borislav", "brody", "busk", "gorodok", "drogobych",
                        "zhidachov", "zhovkva", "zolochev", "kamenka-bugskaya", "lvov","mostiska",
                        "nikolaev", "peremyshlyany", "pustomyty", "radexov", "sambor", "skole",
                        "sokal", "staryj-sambor", "stryj", "truskavec", "turka", "chervonograd",
                        "yavorov"
                };
                break;
            case 14:
                rajon_str_eng = new String[]{"", "arbuzinka", "bashtanka", "berezanka", "bereznegovatoe",
                        "bratskoe", "veselinovo", "voznesensk", "vradievka", "domanevka", "elanec",
                        "zhovtnevyj-rajon", "kazanka", "krivoe-ozero", "nikolaev", "novaya-odessa",
                        "novyj-bug", "ochakov", "pervomajsk", "snigirevka", "yuzhnoukrainsk"
                };
                break;
            case 15:
                rajon_str_eng = new String[]{"", "vladimir-volynskij", "goroxov", "ivanichi", "kamen-kashirskij",
                        "kivercy", "kovel", "lokachi", "luck", "lyubeshov", "lyuboml", "manevichi",
                        "novovolynsk", "ratno", "rozhishhe", "staraya-vyzhevka", "turijsk", "shack"
                };
                break;
            case 16:
                rajon_str_eng = new String[]{"", "velikaya-bagachka", "gadyach", "globino", "grebenka",
                        "dikanka", "zenkov", "karlovka", "kobelyaki", "kozelshhina", "komsomolsk",
                        "kotelva", "kremenchug", "loxvica", "lubny", "mashevka", "mirgorod",
                        "novye-sanzhary", "orzhica", "piryatin", "poltava", "reshetilovka",
                        "semenovka", "xorol", "chernuxi", "chutovo", "shishaki"
                };
                break;
            case 17:
                rajon_str_eng = new String[]{"", "alushta", "baxchisaraj", "belogorsk", "dzhankoj",
                        "evpatoriya", "kerch", "kirovskoe", "krasnogvardejskoe", "krasnoperekopsk",
                        "lenino", "nizhnegorskij", "pervomajskoe", "razdolnoe", "saki",
                        "sevastopol", "simferopol", "sovetskij", "sudak", "feodosiya", "chernomorskoe",
                        "yalta"
                };
                break;
            case 18:
                rajon_str_eng = new String[]{"", "berezno", "vladimirec", "goshha", "demidovka", "dubno",
                        "dubrovica", "zarechnoe", "zdolbunov", "korec", "kostopol", "kuznecovsk",
                        "mlynov", "ostrog", "radivilov", "rovno", "rokitnoe", "sarny"
                };
                break;
            case 19:
                rajon_str_eng = new String[]{"", "axtyrka", "belopole", "buryn", "velikaya-pisarevka", "gluxov",
                        "konotop", "krasnopole", "krolevec", "lebedin", "lipovaya-dolina", "nedrigajlov",
                        "putivl", "romny", "seredina-buda", "sumy", "trostyanec", "shostka", "yampol"
                };
                break;
            case 20:
                rajon_str_eng = new String[] { "", "berezhany", "borshhev", "buchach", "gusyatin", "zaleshhiki",
                        "zbarazh", "zborov", "kozova", "kremenec", "lanovcy", "monastyriska", "podvolochinsk",
                        "podgajcy", "terebovlya", "ternopol", "chertkov", "shumskoe"
                };
                break;
            case 21:
                rajon_str_eng = new String[]{"", "balakleya", "barvenkovo", "bliznyuki", "bogoduxov",
                        "borovaya", "valki", "velikij-burluk", "volchansk", "dvurechenskoe", "dergachi",
                        "zachepilovka", "zmiev", "zolochev", "izyum", "kegichevka", "kolomak",
                        "krasnograd", "krasnokutsk", "kupyansk", "lozovaya", "novaya-vodolaga",
                        "pervomajskij", "pechenegi", "saxnovshhina", "xarkov", "chuguev", "shevchenkovo"
                };
                break;
            case 22:
                rajon_str_eng = new String[]{"", "belozerka", "berislav", "velikaya-aleksandrovka",
                        "velikaya-lepetixa", "verxnij-rogachik", "vysokopole", "genichesk", "golaya-pristan",
                        "gornostaevka", "ivanovka", "kalanchak", "kaxovka", "nizhnie-serogozy",
                        "novaya-kaxovka", "novovoroncovka", "novotroickoe", "skadovsk",
                        "xerson", "cyurupinsk", "chaplinka"
                };
                break;
            case 23:
                rajon_str_eng = new String[]{"", "belogore", "vinkovcy", "volochinsk", "gorodok", "derazhnya",
                        "dunaevcy", "izyaslav", "kamenec-podolskij", "krasilov", "letichev", "netishin",
                        "novaya-ushica", "polonnoe", "slavuta", "staraya-sinyava", "starokonstantinov",
                        "teofipol", "xmelnickij", "chemerovcy", "shepetovka", "yarmolincy"
                };
                break;
            case 24:
                rajon_str_eng = new String[]{"", "gorodishhe", "drabov", "zhashkov", "zvenigorodka", "zolotonosha",
                        "kamenka", "kanev", "katerinopol", "korsun-shevchenkovskij", "lysyanka",
                        "mankovka", "monastyrishhe", "smela", "talnoe", "uman", "xristinovka",
                        "cherkassy", "chernobaj", "chigirin", "shpola"
                };
                break;
            case 25:
                rajon_str_eng = new String[]{"", "baxmach", "bobrovica", "borzna", "varva", "gorodnya", "ichnya",
                        "kozelec", "korop", "koryukovka", "kulikovka", "mena", "nezhin", "novgorod-severskij",
                        "nosovka", "priluki", "repki", "semenovka", "sosnica", "srebnoe", "talalaevka",
                        "chernigov", "shhors"
                };
                break;
            case 26:
                rajon_str_eng = new String[]{"", "vizhnica", "gerca", "glubokaya", "zastavna", "kelmency",
                        "kicman", "novoselica", "putila", "sokiryany", "storozhinec", "xotin", "chernovcy"
                };
                break;
            default:
                rajon_str_eng = new String[]{""};
                break;
        }
        // A new array is built on every call, as in rajon_string().
        return rajon_str_eng;
    }
    /**
     * Five sort keys; order_id starts at 0, "default", and neither reset method changes it.
     */
    public static String[] order = { "default", "dateOrderAsc", "dateOrderDesc", "price",
            "priceDesc" };
    /**
     * Both reset methods set this back to 0.
     */
    public static int rqdstype = 0;

    /**
     * Restores the search filters to their defaults but leaves operation_type_id,
     * settle_id_to_send, order_id, href, podpiskaString and the photo, request and settle fields
     * as they are.
     */
    public static void resetData() {
        onlyMSqur = false;
        realty_type_id = 0;
        money_min_id = 0;
        money_max_id = 0;
        valuta_id = 1;
        object_flag = false;
        object_zarubezh_id = 0;
        object_komm_id = 0;
        object_zagorod_id = 0;
        object_zhilaja_id = 0;
        country_id = 0;
        country_flag = false;
        // With region_id at 0, rajon_string() now returns {"все"} and rajon_string_eng() returns
        // {""}.
        region_id = 0;
        region_flag = false;
        rajon_flag = false;
        rajon_id = 0;
        // pageNumber is declared further down; using it here is legal because the reference is
        // inside a method body, not a field initializer.
        pageNumber = 0;
        rooms_id = 0;
        rooms_flag = false;
        rqdstype = 0;
        street = "";
        streetStrFlag = false;
    }

    /**
     * Makes every assignment that resetData() makes, plus zeroing settle_id_to_send and
     * operation_type_id, so the operation returns to "Продажа". The two methods list their
     * assignments separately rather than one calling the other, so a field added to one reset has
     * to be added to the other to keep them in step.
     */
    public static void resetAllData() {
        onlyMSqur = false;
        settle_id_to_send = 0;
        operation_type_id = 0;
        realty_type_id = 0;
        money_min_id = 0;
        money_max_id = 0;
        valuta_id = 1;
        object_flag = false;
        object_zarubezh_id = 0;
        object_komm_id = 0;
        object_zagorod_id = 0;
        object_zhilaja_id = 0;
        country_id = 0;
        country_flag = false;
        region_id = 0;
        region_flag = false;
        rajon_flag = false;
        rajon_id = 0;
        pageNumber = 0;
        rooms_id = 0;
        rooms_flag = false;
        rqdstype = 0;
        street = "";
        streetStrFlag = false;
    }

    /**
     * Builds the price label from money_min_id, money_max_id and valuta_id. Example: min 5, max 0
     * and valuta_id 1 give "от 500 USD"; min 10, max 51 and valuta_id 3 give "от 1000 до 6000
     * EUR".
     */
    public static String moneyString() {
        String money_string;

        // When both ids are 0 the result is "все" and valuta_name is never read. Otherwise
        // valuta_id must be 1 to 4 and each id must be 0 to 143, or an array access throws; a
        // negative id always reaches an array read and throws. Nothing here compares the two
        // bounds, so a minimum above the maximum is written out as given.
        if (money_min_id == 0 && money_max_id == 0)
            money_string = "все";
        else if (money_min_id > 0 && money_max_id == 0)
            money_string = "от " + money[money_min_id] + " "
                    + valuta_name[valuta_id - 1];
        else if (money_max_id > 0 && money_min_id == 0)
            money_string = "до " + money[money_max_id] + " "
                    + valuta_name[valuta_id - 1];
        else
            money_string = "от " + money[money_min_id] + " до "
                    + money[money_max_id] + " " + valuta_name[valuta_id - 1];
        return money_string;
    }

    /**
     * Starts at 0 and is not touched by either reset method.
     */
    public static int order_id = 0;
    /**
     * Both reset methods set this back to 0.
     */
    public static int pageNumber = 0;
    /**
     * null until assigned; neither reset method touches it.
     */
    public static String href;

    /**
     * Per-instance list of rows, each row mapping string keys to string values. volatile and the
     * synchronized accessors make a newly set reference visible to other threads, but the lock
     * covers only reading and replacing the reference, not changes made to the list itself.
     */
    private volatile ArrayList<HashMap<String, String>> myList;

    /**
     * Returns the stored list itself, not a copy, and null until setMyList() has been called.
     */
    public synchronized ArrayList<HashMap<String, String>> getMyList() {
        return myList;
    }

    /**
     * Stores the given list as it is, so later changes the caller makes to that list show up
     * through getMyList().
     */
    public synchronized void setMyList(ArrayList<HashMap<String, String>> myList) {
        this.myList = myList;
    }

    /**
     * Declared in the same order as valuta_name, so a constant's ordinal() equals valuta_id - 1;
     * EUR, for example, has ordinal 2 and matches valuta_id 3.
     */
    public enum Valuta {
        USD, UAH, EUR, GBP
    }

    // Price steps grow with the amount
    private static String[] fillPrices() {
        // Six loops append 50, 10, 17, 10, 16 and 40 values after "Все", 144 entries in all. Each
        // range starts above the end of the one before, so the list rises strictly from index 1
        // on.
        List<String> l = new ArrayList<String>();
        l.add("Все");
        // Indices 1 to 50: 100 to 5000 in steps of 100, so here money[k] is 100 times k.
        for (int i = 100; i <= 5000; i += 100) {
            // "" + i writes plain decimal digits with no grouping, for example "5000".
            l.add("" + i);
        }
        // Indices 51 to 60: 6000 to 15000 in steps of 1000.
        for (int i = 6000; i <= 15000; i += 1000) {
            l.add("" + i);
        }
        // Indices 61 to 77: 20000 to 100000 in steps of 5000; no entry falls between 15000 and
        // 20000.
        for (int i = 20000; i <= 100000; i += 5000) {
            l.add("" + i);
        }
        // Indices 78 to 87: 110000 to 200000 in steps of 10000.
        for (int i = 110000; i <= 200000; i += 10000) {
            l.add("" + i);
        }
        // Indices 88 to 103: 250000 to 1000000 in steps of 50000.
        for (int i = 250000; i <= 1000000; i += 50000) {
            l.add("" + i);
        }
        // Indices 104 to 143: 1100000 to 5000000 in steps of 100000.
        for (int i = 1100000; i <= 5000000; i += 100000) {
            l.add("" + i);
        }
        // The resulting array runs from index 0 to 143, which is the valid range for money_min_id
        // and money_max_id.
        return l.toArray(new String[l.size()]);
    }
    /**
     * null until assigned and not touched by either reset method.
     */
    public static String podpiskaString;

    /**
     * settle_fields and settle_pos are separate lists created once; neither reset method clears
     * them.
     */
    public static List<String> settle_fields = new ArrayList<String>();
    public static List<Integer> settle_pos = new ArrayList<Integer>();

    /**
     * Zeroed only by resetAllData(); resetData() leaves it unchanged.
     */
    public static int settle_id_to_send = 0;
}
