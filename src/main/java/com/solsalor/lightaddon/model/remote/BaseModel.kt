/*
 * Wraps a result with its load state. Loading may carry earlier data, success carries the data,
 * and error carries a message and, optionally, data.
 */
package com.solsalor.lightaddon.model.remote

data class BaseModel<T>(val status: Status, val data: T?, val message: String?) {
  enum class Status { LOADING, SUCCESS, ERROR }

  companion object {
    fun <T> loading(data: T? = null) = BaseModel(Status.LOADING, data, null)
    fun <T> success(data: T) = BaseModel(Status.SUCCESS, data, null)
    fun <T> error(data: T?, message: String?) = BaseModel(Status.ERROR, data, message)
  }
}
