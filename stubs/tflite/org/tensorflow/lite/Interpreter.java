// Stand-in for TensorFlow Lite's Interpreter (org.tensorflow.lite), which runs only as Android native code.
// It holds the members that the tree's TFLiteUtil calls. It does not read the model file (the asset
// tf_model.tflite is a placeholder); it only needs the file to exist. run scores each batch entry of a
// float[batch][rows][features] input as the mean of its rows' first feature (in TFLiteUtil's rows, the
// app's bad rate) and writes it to output[batch][0].
package org.tensorflow.lite;

import java.io.File;

public class Interpreter {
    public static class Options {
        /** The stand-in runs on the caller's thread whatever the count. */
        public Options setNumThreads(int numThreads) {
            return this;
        }
    }

    public Interpreter(File modelFile, Options options) {
        if (!modelFile.isFile()) {
            throw new IllegalArgumentException("Cannot read the model file " + modelFile);
        }
    }

    public void run(Object input, Object output) {
        // TensorFlow Lite accepts any arrays or buffers that match the model's tensors, ByteBuffer
        // included; this stub takes only these two shapes.
        if (!(input instanceof float[][][]) || !(output instanceof float[][])) {
            throw new IllegalArgumentException("Input float[][][] and output float[][] are the shapes this stand-in runs");
        }
        float[][][] in = (float[][][]) input;
        float[][] out = (float[][]) output;
        for (int b = 0; b < in.length; b++) {
            float sum = 0;
            for (float[] row : in[b]) {
                sum += row[0];
            }
            out[b][0] = in[b].length == 0 ? 0 : sum / in[b].length;
        }
    }
}
