package io.legado.app.ui.welcome

/**
 * Adds nothing to WelcomeActivity; only the class name differs.
 */
class Launcher2 : WelcomeActivity()
