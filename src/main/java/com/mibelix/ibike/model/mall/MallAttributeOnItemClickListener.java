/*
 * Callback that reports the position of a clicked item to its listener.
 */
package com.mibelix.ibike.model.mall;

public interface MallAttributeOnItemClickListener
{
    void onItemClickListener(int position);
    
}
