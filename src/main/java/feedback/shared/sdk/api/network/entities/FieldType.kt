/*
 * Kinds of page field; BaseResult.type holds one for each answer.
 */
package feedback.shared.sdk.api.network.entities

enum class FieldType { HEADER, TEXT, IMAGE, COMMENT, EMAIL, RADIO_BUTTONS, CHECK_BOXES, SCREENSHOT, NPS, RATING, SMILES }
