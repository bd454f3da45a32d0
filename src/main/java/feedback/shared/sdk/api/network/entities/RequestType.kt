package feedback.shared.sdk.api.network.entities

/**
 * Kinds of queued requests; the ordinal is stored in the queue table, so keep the order.
 */
enum class RequestType { GET_CAMPAIGNS, POST_VISITS, POST_ANSWERS, POST_SCREENSHOT }
