package com.mibelix.ibike.module.main.adapter;

/**
 * The more tab's paged function adapter: MoreFragment keeps a field of this type and never
 * creates or calls it, so it holds no members.
 */
public class BikeFuncPageAdapter {
}
