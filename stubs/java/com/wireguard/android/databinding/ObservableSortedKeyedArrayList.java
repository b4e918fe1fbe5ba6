// Stand-in for the WireGuard app's UI module: the tunnel list, kept in name order and looked up by name.
package com.wireguard.android.databinding;

import androidx.databinding.ObservableArrayList;

import com.wireguard.android.backend.Tunnel;

/**
 * The key of an element is its tunnel name; at most one element per name.
 */
public class ObservableSortedKeyedArrayList<K, E extends Tunnel> extends ObservableArrayList<E> {

    /**
     * Inserts the element at its place in name order.
     */
    @Override
    public boolean add(E e) {
        int index = 0;
        while (index < size() && get(index).getName().compareTo(e.getName()) < 0) {
            index++;
        }
        add(index, e);
        return true;
    }

    /**
     * The element with this name, or null.
     */
    public E get(K key) {
        for (E e : this) {
            if (e.getName().equals(key)) {
                return e;
            }
        }
        return null;
    }
}
