/*
 * Sorts playlist items ascending by m_iOrder, using the difference of the two values.
 */
package com.lordania.engine.data;

import java.util.Comparator;

public class PLCompJavComparer implements Comparator<PLCompJav> {
    @Override
    public int compare(PLCompJav o1, PLCompJav o2) {

        return (o1.m_iOrder - o2.m_iOrder);
    }


}
