package app.reflect

interface Accessor<out V> : Callable<e4.p_2>
