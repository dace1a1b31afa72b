package app.selmera.contact.bean.request

// 推荐用户请求参数
class RecommendUserRequest(
    var exceptUserIds: LongArray = LongArray(0)
)
