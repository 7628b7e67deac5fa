package app.common.data.network.paging.state

/**
 * State of a paged request as the list screens show it: running, loaded, or failed with a message.
 */
data class RequestStatus(val status: Status, val msg: String? = null) {

    enum class Status { RUNNING, SUCCESS, FAILED }

    companion object {
        fun loading() = RequestStatus(Status.RUNNING)

        fun loaded() = RequestStatus(Status.SUCCESS)

        fun error(msg: String?) = RequestStatus(Status.FAILED, msg)
    }
}
