package com.sollarix.core.model.guest;

public class GuestWithVirtualKeys {
}
