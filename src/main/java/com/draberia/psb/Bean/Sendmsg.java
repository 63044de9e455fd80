/*
 * An empty class with no fields or methods, so an instance carries no data.
 */
package com.draberia.psb.Bean;

public class Sendmsg {
}
