package com.nornedex.jubmoo.sysdata;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable data that can travel as text, e.g. as an Intent extra: the object is written with
 * Java serialization and the bytes are Base64-encoded.
 */
public abstract class ASerializable implements Serializable {

	/**
	 * A fixed id, so a string written earlier still reads back while the fields stay compatible;
	 * otherwise reading throws InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	public String toString64() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(this);
		out.close();
		// NO_WRAP leaves out line breaks, and fromString64 decodes with the same flag.
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Reads back what toString64 wrote; a null or damaged string throws.
	 */
	public static Object fromString64(String s) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
