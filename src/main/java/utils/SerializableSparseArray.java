package utils;

import android.util.SparseArray;

import java.io.Serializable;

public class SerializableSparseArray<E> extends SparseArray<E> implements Serializable, Cloneable {

    private static final long serialVersionUID = 5388757581035942403L;

    @Override
    public SerializableSparseArray<E> clone() {
        return clone_2();
    }


    public SerializableSparseArray<E> clone_2() {
        SerializableSparseArray<E> result = null;
        try {
            result = (SerializableSparseArray<E>) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    }
