/*
 * Wraps an application identifier, exposed to Java as a plain field.
 */
package com.allenex.syrefen.api.mobile.entities

class DeviceId(@JvmField val applicationId: String)
