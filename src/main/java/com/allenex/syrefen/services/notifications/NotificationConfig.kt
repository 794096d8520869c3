/*
 * Holds the Firebase app id and API key plus the Azure notification hub name, connection string
 * and tags.
 */
package com.allenex.syrefen.services.notifications

class NotificationConfig (val firebaseAppId : String,
                          val firebaseApiKey : String,
                          val azureHub : String,
                          val azureConnectionString : String,
                          val azureTags : Array<out String>)
