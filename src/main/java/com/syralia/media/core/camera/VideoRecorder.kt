/*
 * Wraps MediaRecorder to record audio alone or camera video with audio to a file. Both start
 * methods go through prepareAndStart, which builds a fresh recorder and sets the recording flag
 * and output path that stop later reads; one recorder is held at a time, so starts and stops must
 * alternate.
 */
package com.syralia.media.core.camera

import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder

class VideoRecorder {
    private var recording: Boolean = false
    private var outputPath: String? = null
    private var recorder: MediaRecorder? = null
    private fun prepareAndStart(
        filePath: String,
        camera: Camera?,
        degrees: Int
    ): Boolean {
        outputPath = filePath
        recording = true
        recorder = MediaRecorder()
        recorder?.setOutputFile(filePath)
        recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        // With a camera, the 1080p CamcorderProfile supplies output format, encoders and frame
        // size, and degrees is stored as rotation metadata in the file.
        camera?.let {
            recorder?.setCamera(camera)
            recorder?.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            val profile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P)
            recorder?.setProfile(profile)
            recorder?.setOrientationHint(degrees)
        }
        // Audio-only recording uses AAC at 44100 Hz in an MPEG-4 container.
        if(camera==null) {
            recorder?.setAudioSamplingRate(44100)
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        }
        // If prepare or start fails, the flag is reset and the recorder freed, so a later stop
        // returns early.
        try {
            recorder?.prepare()
            recorder?.start()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            recording = false
            recorder?.release()
            recorder = null
            return false
        }
    }
    fun start(
        filePath: String
    ): Boolean {
        return prepareAndStart(filePath,null,0)
    }
    fun startWithCamera(
        filePath: String,
        camera: Camera,
        degrees:Int
    ):Boolean{
        return prepareAndStart(filePath,camera,degrees)
    }
    /**
     * Returns an empty string if nothing was recording, null if stop threw, and otherwise the path
     * given at start.
     */
    fun stop(): String?{
        if(!recording){
            return ""
        }
        recording = false
        recorder?.setOnErrorListener(null)
        recorder?.setOnInfoListener(null)
        recorder?.setPreviewDisplay(null)
        try{
            recorder?.stop()
        }catch (e:Exception){
            e.printStackTrace()
            recorder?.release()
            return null
        }
        recorder?.release()
        recorder = null
        return outputPath
    }
}
