// Stand-in for RxFFmpeg (not served here): the command is handed to Debian's ffmpeg.
package io.microshow.rxffmpeg

import java.util.concurrent.TimeUnit

class RxFFmpegCommandList : ArrayList<String>() {
    init {
        add("ffmpeg")
        add("-y")
    }

    fun append(arg: String): RxFFmpegCommandList = apply { add(arg) }

    fun build(): Array<String> = toTypedArray()
}

class RxFFmpegInvoke private constructor() {
    interface IFFmpegListener {
        fun onFinish()
        fun onProgress(progress: Int, progressTime: Long)
        fun onCancel()
        fun onError(message: String?)
    }

    private var debug = false

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    /** Runs the command to its end; returns ffmpeg's exit code. */
    fun runCommand(command: Array<String>, listener: IFFmpegListener?): Int {
        val process = ProcessBuilder(*command).redirectErrorStream(true)
            .redirectOutput(if (debug) ProcessBuilder.Redirect.INHERIT else ProcessBuilder.Redirect.DISCARD)
            .redirectInput(ProcessBuilder.Redirect.from(java.io.File("/dev/null"))).start()
        // Progress is never reported here and a run past ten minutes is killed, whereas RxFFmpeg
        // calls onProgress as it works.
        if (!process.waitFor(10, TimeUnit.MINUTES)) process.destroyForcibly()
        val code = process.exitValue()
        if (code == 0) listener?.onFinish() else listener?.onError("ffmpeg exit $code")
        return code
    }

    companion object {
        private val instance = RxFFmpegInvoke()

        @JvmStatic
        fun getInstance() = instance
    }
}
