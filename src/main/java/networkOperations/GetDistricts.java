package networkOperations;

public class GetDistincts {
}
