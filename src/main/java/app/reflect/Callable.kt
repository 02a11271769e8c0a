package app.reflect

/** Something that can be called and returns [R]. */
interface Callable<out R>
