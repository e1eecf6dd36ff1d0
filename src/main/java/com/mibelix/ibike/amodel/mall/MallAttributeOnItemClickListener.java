/*
 * Callback that receives the int position of a clicked item.
 */
package com.mibelix.ibike.amodel.mall;

public interface MallAttributeOnItemClickListener {
    void onItemClickListener(int    position);
}
