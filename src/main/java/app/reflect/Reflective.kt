package app.reflect

/** A reflected element. */
interface Reflective
