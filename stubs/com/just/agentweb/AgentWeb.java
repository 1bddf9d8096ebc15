package com.just.agentweb;

/**
 * Stand-in for AgentWeb's {@code com.just.agentweb.AgentWeb} (not served by Maven Central). The app only declares a
 * field of this type and calls none of its members, so the stand-in has none.
 */
public class AgentWeb {
}
