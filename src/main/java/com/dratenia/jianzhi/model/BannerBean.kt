/*
 * Immutable eight-field data holder with generated equals, hashCode, toString and copy.
 */
package com.dratenia.jianzhi.model

data class BannerBean(
    val sort: Int,
    val title: String,
    val img: String,
    val small_img: String,
    val url: String,
    val target: String,
    val device: String,
    val online_status: Int
)
