package com.draberia.psb.Activity;

/**
 * The name ChanggClassAdapter imports; the same bean as com.draberia.psb.Bean.SeeClassDay, so
 * SeeClassDay.DataBean.LessBean denotes one type under both names.
 */
public class SeeClassDay extends com.draberia.psb.Bean.SeeClassDay {
}
