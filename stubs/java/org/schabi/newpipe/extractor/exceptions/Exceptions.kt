// Stand-in for the NewPipe extractor's exceptions (the library is not served here): the classes the app names.
package org.schabi.newpipe.extractor.exceptions

open class ExtractionException(message: String?, cause: Throwable? = null) : Exception(message, cause)

open class ParsingException(message: String?, cause: Throwable? = null) : ExtractionException(message, cause)

class ContentNotAvailableException(message: String?, cause: Throwable? = null) : ParsingException(message, cause)
