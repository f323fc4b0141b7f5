/*
 * Wraps another SharedPreferences. Only string values are encrypted on write and decrypted on
 * read, with a key derived once in the constructor; every other type and all keys go to the
 * delegate unchanged. Reads through getString and getAll turn a value that does not decrypt into
 * null or the caller's default, so a value written without this wrapper reads as missing. Writes
 * must go through the wrapper's Editor to get encrypted.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences over the given ones that keep the string values AES-encrypted (key from the
 * package name and the device's ANDROID_ID) and Base64-encoded. Keys stay as given. The other
 * value types are passed through as they are.
 */
public class ObscuredSharedPreferences implements SharedPreferences {

	protected SharedPreferences delegate;
	/**
	 * One key per instance, used by both encrypt and decrypt and by the inner Editor.
	 */
	protected SecretKeySpec key;

	public ObscuredSharedPreferences(Context context, SharedPreferences delegate) {
		this.delegate = delegate;
		// If the package name or ANDROID_ID changes, the key changes and earlier values no longer
		// decrypt.
		String seed = context.getPackageName() + Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			// An MD5 digest is 16 bytes, which gives an AES-128 key.
			key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8")), "AES");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected String encrypt(String value) {
		if (value == null)
			return null;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// NO_WRAP keeps the text on one line, and decrypt must use the same flag.
			return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// null when the stored text is not one of ours
	protected String decrypt(String value) {
		if (value == null)
			return null;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			// A wrong key or a value that is not valid Base64 throws here; the catch below turns
			// that into null.
			return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Map<String, ?> getAll() {
		// Copied so setValue does not change the delegate's own map; a string that does not
		// decrypt comes back as null.
		Map<String, Object> all = new HashMap<String, Object>(delegate.getAll());
		for (Map.Entry<String, Object> e : all.entrySet()) {
			if (e.getValue() instanceof String)
				e.setValue(decrypt((String) e.getValue()));
		}
		return all;
	}

	@Override
	public String getString(String k, String defValue) {
		// The raw default is null, so defValue is never passed through decrypt; it is returned
		// both when the key is missing and when decryption fails.
		String v = decrypt(delegate.getString(k, null));
		return v != null ? v : defValue;
	}

	@Override
	public Set<String> getStringSet(String k, Set<String> defValues) {
		// String sets are stored and read as plain text.
		return delegate.getStringSet(k, defValues);
	}

	@Override
	public int getInt(String k, int defValue) {
		return delegate.getInt(k, defValue);
	}

	@Override
	public long getLong(String k, long defValue) {
		return delegate.getLong(k, defValue);
	}

	@Override
	public float getFloat(String k, float defValue) {
		return delegate.getFloat(k, defValue);
	}

	@Override
	public boolean getBoolean(String k, boolean defValue) {
		return delegate.getBoolean(k, defValue);
	}

	@Override
	public boolean contains(String k) {
		// True for any stored key, including one whose value does not decrypt.
		return delegate.contains(k);
	}

	@Override
	public Editor edit() {
		// Wrapping the delegate's editor makes putString encrypt while everything else passes
		// through.
		return new Editor(delegate.edit());
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		delegate.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		delegate.unregisterOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * A non-static inner class, so putString reaches the outer instance's encrypt and key.
	 */
	public class Editor implements SharedPreferences.Editor {

		protected SharedPreferences.Editor delegate;

		public Editor(SharedPreferences.Editor delegate) {
			this.delegate = delegate;
		}

		@Override
		public Editor putString(String k, String v) {
			// encrypt(null) is null, and putString with null removes the key in Android's
			// preferences.
			delegate.putString(k, encrypt(v));
			return this;
		}

		@Override
		public Editor putStringSet(String k, Set<String> v) {
			delegate.putStringSet(k, v);
			return this;
		}

		@Override
		public Editor putInt(String k, int v) {
			delegate.putInt(k, v);
			return this;
		}

		@Override
		public Editor putLong(String k, long v) {
			delegate.putLong(k, v);
			return this;
		}

		@Override
		public Editor putFloat(String k, float v) {
			delegate.putFloat(k, v);
			return this;
		}

		@Override
		public Editor putBoolean(String k, boolean v) {
			delegate.putBoolean(k, v);
			return this;
		}

		@Override
		public Editor remove(String k) {
			delegate.remove(k);
			return this;
		}

		@Override
		public Editor clear() {
			delegate.clear();
			return this;
		}

		@Override
		public boolean commit() {
			// Nothing is written to storage until commit or apply runs on the delegate.
			return delegate.commit();
		}

		@Override
		public void apply() {
			delegate.apply();
		}
	}
}
