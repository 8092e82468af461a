/*
 * Single-method contract that maps an input value to a result, given an l_2 context.
 */
package transform;

import xd.l_2;

public interface Transformer {
    Object transform(Object value, l_2 context);
}
