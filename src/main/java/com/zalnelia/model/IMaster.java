/*
 * Marker type that bounds which classes the sync annotations and resolvers accept.
 */
package com.zalnelia.model;

import java.io.Serializable;

interface IMaster extends Serializable {
}
