package io.legado.app.ui.welcome

/**
 * Adds nothing to WelcomeActvity1; only the class name differs.
 */
class Launcher1 : WelcomeActvity1()
