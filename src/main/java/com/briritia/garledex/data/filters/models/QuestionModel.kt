/*
 * Wraps a Gson-parsed response that carries a success flag, an optional message and an optional
 * question with its answer list. The whole tree implements java.io.Serializable so it can be
 * serialized as one object.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class QuestionModel(
    @SerializedName("Success") var success: Boolean,
    @SerializedName("Message") var message: String?,
    @SerializedName("Data") var data: QuestionData?
) : Serializable {

    /**
     * answersList must hold a Serializable List implementation, or Java serialization of this
     * object fails.
     */
    data class QuestionData(
        @SerializedName("Id") var id: Int,
        @SerializedName("Text") var questionText: String,
        @SerializedName("Answers") var answersList: List<AnswersList>,
        @SerializedName("IsMultiple") var multiple: Boolean
    ) : Serializable

    /**
     * The return and screen fields are nullable because an answer may carry none of them.
     */
    data class AnswersList(
        @SerializedName("Id") var id: Int,
        @SerializedName("Text") var answerText: String,
        @SerializedName("ReturnLabel") var returnLabel: String?,
        @SerializedName("ReturnUrl") var returnUrl: String?,
        @SerializedName("ScreenName") var screenName: String?
    ) : Serializable
}
