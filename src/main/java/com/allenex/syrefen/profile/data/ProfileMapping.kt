/*
 * Converts between the API Profile and the stored ProfileEntity: toDbEntity copies fields one to
 * one for a given event, turning a null externalId into 0 and storing acl as groups, while toJson
 * builds a Gson object from an entity, with an optional token.
 */
package com.allenex.syrefen.profile.data

import com.google.gson.JsonObject
import com.allenex.syrefen.api.mobile.entities.Profile

/**
 * @return database model for Profile
 */
fun Profile.toDbEntity(eventId: Long) = ProfileEntity(
        id = id,
        externalId = externalId ?: 0,
        eventId = eventId,
        firstName = firstName,
        lastName = lastName,
        imageUrl = imageUrl,
        phone = phone,
        showPhone = showPhone,
        email = email,
        showEmail = showEmail,
        city = city,
        company = company,
        position = position,
        interests = interests,
        skills = skills,
        description = description,
        vk = vk,
        facebook = facebook,
        twitter = twitter,
        instagram = instagram,
        linkedIn = linkedIn,
        personalInfo = personalInfo,
        personalInfoRichText = personalInfoRichText,
        groups = acl,
        chatPassword = chatPassword
)

/**
 * @return source json for Profile
 */
fun ProfileEntity.toJson(token: String?) = JsonObject().apply {
    // Only these keys are written, so eventId, groups, chatPassword and personalInfoRichText are
    // not part of the output; Gson's addProperty stores a null String field as JSON null rather
    // than leaving the key out.
    addProperty("id", id)
    addProperty("externalId", externalId)
    addProperty("firstName", firstName)
    addProperty("lastName", lastName)
    addProperty("imageUrl", imageUrl)
    addProperty("phone", phone)
    addProperty("showPhone", showPhone)
    addProperty("email", email)
    addProperty("showEmail", showEmail)
    addProperty("city", city)
    addProperty("company", company)
    addProperty("position", position)
    addProperty("interests", interests)
    addProperty("skills", skills)
    addProperty("description", description)
    addProperty("vk", vk)
    addProperty("facebook", facebook)
    addProperty("linkedIn", linkedIn)
    addProperty("personalInfo", personalInfo)
    addProperty("twitter", twitter)
    addProperty("instagram", instagram)
    // A null or empty token leaves the token key out entirely, unlike the profile fields above.
    if (!token.isNullOrEmpty()) {
        addProperty("token", token)
    }
}
