package xyz.dramenia.ui

import feedback.shared.sdk.api.network.entities.Campaign

class CampaignProviderLambda(private val lambdaObject: CampaignController): () -> Campaign? {
    /**
     * Reads currentCampaign on each call, so the value reflects the controller's state at
     * invocation time.
     */
    override fun invoke(): Campaign? = lambdaObject.currentCampaign
}
