package app.selmera.message.bean.response

/**
 * Reply of PUT /v1/message/chat/pictureVideo/send; callers read only its code.
 */
class SendCustomMessageResponse
