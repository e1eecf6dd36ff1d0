package com.mibelix.ibike.module.wallet.bean;

public class Base64 {

}
