/*
 * Copies a list with each string lower-cased in the default locale; a null list returns null
 * rather than an empty list.
 */
package com.valvalio.fxnow.util;

import java.util.ArrayList;

public class ListUtils {

    public static ArrayList<String> lowerCaseList(ArrayList<String> list) {
        ArrayList<String> lowercase = null;

        if (list != null) {
            lowercase = new ArrayList<>(list.size());

            for (String string : list)
                lowercase.add(string.toLowerCase());
        }

        return lowercase;
    }
}
