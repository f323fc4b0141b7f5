package utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerializableSparseArrayTest {

	@Test
	public void entriesSurviveSerialization() throws Exception {
		SerializableSparseArray<String> a = new SerializableSparseArray<String>();
		a.put(40, "сорок");
		a.put(3, "три");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(a);
		out.flush();
		Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("{3=три, 40=сорок}", back.toString());
	}
}
