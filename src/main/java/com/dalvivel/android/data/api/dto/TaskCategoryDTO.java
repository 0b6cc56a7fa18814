package com.dalvivel.android.data.api.dto;

/**
 * A task category; colorIndex picks one of the category colours, 0 meaning none.
 */
public class TaskCategoryDTO {
    private Long id;
    private String name;
    private int colorIndex;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public static class Builder {
        private String name;
        private int colorIndex;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder colorIndex(int colorIndex) {
            this.colorIndex = colorIndex;
            return this;
        }

        public TaskCategoryDTO build() {
            TaskCategoryDTO dto = new TaskCategoryDTO();
            dto.name = name;
            dto.colorIndex = colorIndex;
            return dto;
        }
    }
}
