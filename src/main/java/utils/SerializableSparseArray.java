/*
 * Lets a SparseArray travel through Java serialization. writeObject writes the entry count and
 * then each key and value. readObject reads them back in the same order and puts each pair into
 * the new instance. clone returns the narrowed type and yields null if super.clone throws.
 */
package utils;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableSparseArray<E> extends SparseArray<E> implements Serializable, Cloneable {

    private static final long serialVersionUID = 5388757581035942403L;

    @Override
    public SerializableSparseArray<E> clone() {
        SerializableSparseArray<E> result = null;
        try {
            result = (SerializableSparseArray<E>) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // SparseArray is not Serializable, so its entries are written and read here
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The count goes first so readObject knows how many pairs follow; each value must itself
        // be Serializable or writeObject throws.
        out.writeInt(size());
        for (int i = 0; i < size(); i++) {
            out.writeInt(keyAt(i));
            out.writeObject(valueAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // The cast to E is unchecked, so a value of the wrong type only fails later, where it
            // is used as E.
            put(in.readInt(), (E) in.readObject());
        }
    }

    }
