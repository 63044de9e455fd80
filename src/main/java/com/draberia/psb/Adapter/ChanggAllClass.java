package com.draberia.psb.Adapter;

/**
 * Named only as the type of AllClassActivity's unused field adapterALLClass; the screen shows its
 * classes through SectionedRecyclerViewAdapter, so nothing is needed here.
 */
public class ChanggAllClass {
}
