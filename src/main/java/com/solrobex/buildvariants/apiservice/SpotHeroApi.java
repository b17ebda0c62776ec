/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.solrobex.buildvariants.apiservice;

public interface SpotHeroApi {
}
