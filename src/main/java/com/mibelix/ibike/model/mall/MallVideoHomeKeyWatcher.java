package com.mibelix.ibike.model.mall;

public class MallVideoHomeKeyWatcher {

}
