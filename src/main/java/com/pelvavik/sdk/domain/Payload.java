/*
 * Marker interface with no methods; implementers become Serializable.
 */
package com.pelvavik.sdk.domain;

import java.io.Serializable;

public interface Payload extends Serializable {
}
