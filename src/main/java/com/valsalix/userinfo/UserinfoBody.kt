/*
 * A serializable request body that names the user whose info getUserinfo fetches.
 */
package com.valsalix.userinfo

import kotlinx.serialization.Serializable

@Serializable
data class UserinfoBody(val userId:Long)
