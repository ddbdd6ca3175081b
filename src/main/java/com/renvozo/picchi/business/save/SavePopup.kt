/*
 * Lists three save popup kinds: Discount, Operational and Rating.
 */
package com.renvozo.picchi.business.save

enum class SavePopup { Discount, Operational, Rating }
