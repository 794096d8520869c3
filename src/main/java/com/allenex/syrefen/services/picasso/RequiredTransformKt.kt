/*
 * Marks a request as required by adding RequiredImageTransformation, whose key "required" goes
 * into the Picasso cache key that RequiredImageCache checks; applyRequired makes the same call.
 */
package com.allenex.syrefen.services.picasso

import com.squareup.picasso.RequestCreator

fun RequestCreator.required(): RequestCreator = transform(RequiredImageTransformation)

fun RequestCreator.applyRequired(): RequestCreator = required()
