package com.fenrevio.aimama.entity;

//商家
public class ShangJia {
}
