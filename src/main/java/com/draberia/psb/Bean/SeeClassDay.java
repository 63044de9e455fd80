package com.draberia.psb.Bean;

/**
 * The lessons of one day under the name ChangeClassActivity and ChanggClassAdapter use. The "less"
 * extra they read is filled with SeeClassDayAll.DataBean.LessBean objects (ClassDayAdapter,
 * ClassDayAdapterDayOneJg), so SeeClassDay.DataBean.LessBean is that same type.
 */
public class SeeClassDay extends SeeClassDayAll {
}
