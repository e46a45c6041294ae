/*
 * Names six lifecycle stages; RequestBinder ends requests on DESTROY.
 */
package app.lifecycle

enum class LifecycleEvent {

    CREATE,

    START,

    PAUSE,

    DESTROY,

    RESUME,

    STOP
}
