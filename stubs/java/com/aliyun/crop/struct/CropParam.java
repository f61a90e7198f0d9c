// Stand-in for the Aliyun short-video SDK's crop settings (com.aliyun.crop.struct), which no
// registry here serves: the source, the file to write and the part to keep, in microseconds.
package com.aliyun.crop.struct;

public class CropParam {
    private String inputPath;
    private String outputPath;
    private long startTime;
    private long endTime;

    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
