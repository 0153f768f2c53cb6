/*
 * Declares an empty class: its instances carry no state at all.
 */
package com.sollarix.core.service.response;

public class SoSecureProfileResponse {
}
