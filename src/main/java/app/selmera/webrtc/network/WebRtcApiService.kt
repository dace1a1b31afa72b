package app.selmera.webrtc.network

/** The call API as the view model reaches it: the one shared instance of [WebRtcApiProvider]. */
fun getWebRtcApiService(): WebRtcApi = WebRtcApiProvider.getApi()
